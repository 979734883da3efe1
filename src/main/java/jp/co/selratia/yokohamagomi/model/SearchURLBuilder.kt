/*
 * Builds search URLs on a base from BuildConfig, choosing query parameters from the current
 * transition state. createSearchURL reads StateOfTransitionToPlasticResource and picks one of two
 * private builders. Those builders fetch parameter keys and values from string resources. Both
 * hand a key-value map to createURLWithBaseURL, which percent-encodes each pair and joins them.
 * createSearchURLWithPage skips all of this and appends a caller-supplied query unchanged.
 */
package jp.co.selratia.yokohamagomi.model

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import jp.co.selratia.yokohamagomi.BuildConfig
import jp.co.selratia.yokohamagomi.MyApplication
import jp.co.selratia.yokohamagomi.R

class SearchURLBuilder {
    companion object {

        fun createSearchURL(text: String): String {
            val stateOfTransition = StateOfTransitionToPlasticResource.stateOfTransition
            // Only the two second-period states with a known ward add the expansion parameter: 1
            // for PRECEDING and 0 for SUBSEQUENT. Every other state gets the three-parameter URL.
            // This includes the second period with an unknown ward, which reaches the else branch.
            return when (stateOfTransition) {
                StateOfTransition.FIRST_PERIOD_AND_PRECEDING_WARD,
                StateOfTransition.FIRST_PERIOD_AND_SUBSEQUENT_WARD,
                StateOfTransition.FIRST_PERIOD_AND_UNKNOWN_WARD,
                -> {
                    createSearchURLWithText(text)
                }
                StateOfTransition.SECOND_PERIOD_AND_PRECEDING_WARD -> {
                    createSearchURLWithText(text, 1)
                }
                StateOfTransition.SECOND_PERIOD_AND_SUBSEQUENT_WARD -> {
                    createSearchURLWithText(text, 0)
                }
                StateOfTransition.THIRD_PERIOD_AND_PRECEDING_WARD,
                StateOfTransition.THIRD_PERIOD_AND_SUBSEQUENT_WARD,
                StateOfTransition.THIRD_PERIOD_AND_UNKNOWN_WARD,
                -> {
                    createSearchURLWithText(text)
                }
                else -> {
                    createSearchURLWithText(text)
                }
            }
        }

        /// 動的ページ用のQueryをエンコードなしでそのまま利用する
        fun createSearchURLWithPage(queryString: String): String {
            // Nothing is inserted between base and query, so the caller's string must carry its
            // own separator. It is not encoded, so it must already be URL-safe.
            return BuildConfig.MICTIONARY_BASE_URL + queryString
        }

        // MARK: Private methods

        private fun createSearchURLWithText(text: String): String {
            val paramKeyText = MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_text)
            val paramKeyCharset =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_charset)
            val paramKeyLanguageCode =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_language_code)
            val paramValueCharset =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_value_charset)
            val paramValueLanguageCode =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_value_language_Code)
            return createURLWithBaseURL(
                BuildConfig.MICTIONARY_BASE_URL,
                mapOf(
                    paramKeyText to text,
                    paramKeyCharset to paramValueCharset,
                    paramKeyLanguageCode to paramValueLanguageCode,
                )
            )
        }

        /**
         * Same as the three-parameter version, with the expansion number appended last as its
         * decimal string, for example 1 becomes "1".
         */
        private fun createSearchURLWithText(text: String, expansion: Int): String {
            val paramKeyText = MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_text)
            val paramKeyCharset =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_charset)
            val paramKeyLanguageCode =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_language_code)
            val paramKeyExpansion =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_key_expansion)
            val paramValueCharset =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_value_charset)
            val paramValueLanguageCode =
                MyApplication.getAppContext().getString(R.string.mictionary_url_param_value_language_Code)
            return createURLWithBaseURL(
                BuildConfig.MICTIONARY_BASE_URL,
                mapOf(
                    paramKeyText to text,
                    paramKeyCharset to paramValueCharset,
                    paramKeyLanguageCode to paramValueLanguageCode,
                    paramKeyExpansion to expansion.toString()
                )
            )
        }

        private fun createURLWithBaseURL(baseURL: String, parameters: Map<String, String>): String {
            // When the map is empty, the base is returned with no "?". The shown callers always
            // pass three or four entries.
            if (parameters.isEmpty()) {
                return baseURL
            }
            val queryItems = mutableListOf<String>()
            // Keys and values are encoded separately, so "=" and "&" inside them cannot split a
            // pair. URLEncoder uses form encoding, so the text "a b&c" becomes "a+b%26c".
            parameters.forEach { (key, value) ->
                queryItems.add(
                    "${
                        URLEncoder.encode(key, StandardCharsets.UTF_8.toString())
                    }=${URLEncoder.encode(value, StandardCharsets.UTF_8.toString())}"
                )
            }
            val queryString = queryItems.joinToString("&")
            return "$baseURL?$queryString"
        }
    }
}
