/*
 * Aliases Configuration and holds the label tree that Configuration builds from digiContentLabels.
 */
package n8

typealias AppConfiguration = config.Configuration

class DigiContentSettings(val labels: List<DigiContentLabel>)

class DigiContentLabel(val name: String, val items: List<DigiContentLabelItem>)

class DigiContentLabelItem(val id: String)
