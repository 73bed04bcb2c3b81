/*
 * Digital content is available only for template numbers listed in the configuration.
 */
package template

import config.Configuration

class TemplateManager(private val configuration: Configuration) {
    fun isDigitalContentAvailable(template: Int) = template in configuration.digitalContentTemplates
}
