/*
 * Splits wards into two groups, with UNKNOWN for when no ward resolves.
 */
package jp.co.selratia.yokohamagomi.model

enum class ResidentialWardGroup {
    PRECEDING,
    SUBSEQUENT,
    UNKNOWN
}
