package template

import config.Configuration

class TemplateManager(private val configuration: Configuration) {
    fun isDigitalContentAvailable(template: Int) =
        configuration.isDigitalContentEnabled() && template in configuration.digitalContentTemplates
}
