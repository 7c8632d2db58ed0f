/*
 * Builds the registration fields, keyed by resource id, in three steps. It loads a base config,
 * then a second config looked up by name at runtime. Each field takes its value from the XML child
 * that matches its xmlId. Finally the name, email and card-country fields are overwritten from
 * account attributes and country codes.
 */
package app.account

import android.util.SparseArray
import app.di.AppComponent3
import app.registration.AuthParameter
import app.registration.RegistrationConfig
import xml.XmlNode
import com.evsanor.nationalpost.android.R

class RegistrationFieldParser : ResponseMapper<SparseArray<AuthParameter>> {
    override fun map(xmlNode: XmlNode): SparseArray<AuthParameter> {
        val params = SparseArray<AuthParameter>()
        RegistrationConfig.loadExtraFields(
            params,
            R.raw.registration_config_base
        )

        val resources = AppComponent3.current().appContext.resources
        val id = resources.getIdentifier(
            "registration_config",
            "raw",
            AppComponent3.current().appContext.packageName
        )
        // getIdentifier returns 0 when no raw resource named registration_config exists, and that
        // 0 is passed on as is.
        RegistrationConfig.loadExtraFields(params, id)

        val iterator = 0 until params.size()
        for (key in iterator) {
            val param = params.valueAt(key)
            val value = xmlNode.getChild(param.xmlId)
            // A field with no matching child keeps whatever value the config gave it.
            if (value != null) param.value = value.text
        }
        val accountStatus = xmlNode.getChild("account-status")
        params[R.id.user_first_name]?.value = accountStatus.attributes["first-name"]
        params[R.id.user_last_name]?.value = accountStatus.attributes["last-name"]
        params[R.id.user_email]?.value = accountStatus.attributes["user-name"]
        val personalCountry = xmlNode.getChild("personal-country-code")?.text
        val nowCountry = xmlNode.getChild("country-code")?.text
        // Prefer the current country code, falling back to the personal one
        params[R.id.user_credit_card_country]?.let {
            // Only a field that already has a value gets a suffix. For example, "CA" with
            // country-code "US" becomes "CA;US". If both codes are empty, the value ends in a bare
            // ";".
            if (!it.value.isNullOrEmpty()) it.value = it.value + ";" + (if (!nowCountry.isNullOrEmpty()) nowCountry else personalCountry.orEmpty())
        }

        return params
    }


}
