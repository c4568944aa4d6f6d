// Stand-in for Firebase Dynamic Links' DynamicLink builders: without Google's shortener the link is
// built locally as <domain prefix>?link=<deep link>&<parameters>, which FirebaseDynamicLinks reads back.
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DynamicLink private constructor() {

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domainUriPrefix: String? = null
        private val parameters = linkedMapOf<String, String>()

        fun setLink(link: Uri) = apply { this.link = link }

        fun setDomainUriPrefix(domainUriPrefix: String) = apply { this.domainUriPrefix = domainUriPrefix }

        fun setAndroidParameters(androidParameters: AndroidParameters) = apply { parameters += androidParameters.parameters }

        fun setIosParameters(iosParameters: IosParameters) = apply { parameters += iosParameters.parameters }

        fun setNavigationInfoParameters(navigationInfoParameters: NavigationInfoParameters) =
            apply { parameters += navigationInfoParameters.parameters }

        fun setSocialMetaTagParameters(socialMetaTagParameters: SocialMetaTagParameters) =
            apply { parameters += socialMetaTagParameters.parameters }

        /** Fails when the deep link or the domain prefix is missing. */
        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val link = link ?: return Tasks.forException(IllegalArgumentException("Link is not set"))
            val prefix = domainUriPrefix ?: return Tasks.forException(IllegalArgumentException("Domain prefix is not set"))
            // Unlike Firebase, which asks its servers for a short link, this stub returns the long
            // link it builds here: the deep link as the link parameter, then every other parameter
            // in the order it was added.
            val builder = Uri.parse(prefix).buildUpon().appendQueryParameter(LINK, link.toString())
            for ((name, value) in parameters) builder.appendQueryParameter(name, value)
            return Tasks.forResult(ShortDynamicLink(builder.build()))
        }
    }

    /** The link opens in the app that built it; nothing extra goes into the link. */
    class AndroidParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder {
            /**
             * The no-argument builder adds nothing in this stub, unlike Firebase's, which puts the
             * calling app's package name into the link as the apn parameter.
             */
            fun build() = AndroidParameters(emptyMap())
        }
    }

    class IosParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder(private val bundleId: String) {
            fun build() = IosParameters(mapOf("ibi" to bundleId))
        }
    }

    class NavigationInfoParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder {
            fun build() = NavigationInfoParameters(emptyMap())
        }
    }

    class SocialMetaTagParameters private constructor(internal val parameters: Map<String, String>) {
        class Builder {
            private val parameters = linkedMapOf<String, String>()

            fun setTitle(title: String) = apply { parameters["st"] = title }

            fun setDescription(description: String) = apply { parameters["sd"] = description }

            fun setImageUrl(imageUrl: Uri) = apply { parameters["si"] = imageUrl.toString() }

            fun build() = SocialMetaTagParameters(parameters.toMap())
        }
    }

    internal companion object {
        const val LINK = "link"
    }
}
