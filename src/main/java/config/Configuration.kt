/*
 * Parses the raw settings JSON once at construction and exposes its values, plus a
 * shared-preferences flag for onboarding. The fields read with get calls throw JSONException
 * during construction if a key is missing. The methods re-read json on every call, so values put
 * into json later are seen.
 */
package config

import android.content.Context
import it.rba.storica.R
import n8.DigiContentLabel
import n8.DigiContentLabelItem
import n8.DigiContentSettings
import org.json.JSONArray
import org.json.JSONObject

class Configuration(context: Context) {

    internal val json = JSONObject(context.resources.openRawResource(R.raw.settings).reader().use { it.readText() })
    private val preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE)

    val apiBaseUrl: String = json.getString("apiBaseUrl")
    val userId: String = json.getString("userId")
    val template = json.getInt("template")
    /**
     * Each label becomes a DigiContentLabel whose items keep only their id.
     */
    val digitalContentTemplates = json.getJSONArray("digitalContentTemplates").let { (0 until it.length()).map(it::getInt) }
    val digiContentSettings = DigiContentSettings(json.getJSONArray("digiContentLabels").objects().map { label ->
        DigiContentLabel(label.getString("name"), label.getJSONArray("items").objects().map { DigiContentLabelItem(it.getString("id")) })
    })

    fun isDigitalContentEnabled() = json.getBoolean("digitalContentEnabled")

    fun getOnboarding() = Onboarding(json.getJSONObject("onboarding"))

    fun isOnboardingShown() = preferences.getBoolean("onboardingShown", false)

    /**
     * apply writes asynchronously, and the flag survives restarts.
     */
    fun setOnboardingShown(shown: Boolean) = preferences.edit().putBoolean("onboardingShown", shown).apply()
}

class Onboarding(private val json: JSONObject) {
    fun isEnabled() = json.optBoolean("enabled")
    fun getImageUrl() = json.text("imageUrl")
    fun getContent() = json.optJSONObject("content")?.let { OnboardingContent(it) }
}

class OnboardingContent(private val json: JSONObject) {
    fun getSubtitle() = json.text("subtitle")
    fun getText() = json.text("text")
}

/**
 * Treats a missing key and an empty string alike; both give null.
 */
private fun JSONObject.text(name: String) = optString(name).ifEmpty { null }

/**
 * Throws JSONException when an element isn't an object.
 */
fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
