/*
 * Lists the residential wards, each with a numeric id, a display name and a group. The ids are
 * what ResidentialWardManager stores in preferences. Nine wards are PRECEDING, nine are
 * SUBSEQUENT, and none is UNKNOWN.
 */
package jp.co.selratia.yokohamagomi.model

enum class Ward(val id: Int, val wardName: String, val group: ResidentialWardGroup) {
    TSURUMI(0, "鶴見区", ResidentialWardGroup.SUBSEQUENT),
    KANAGAWA(1, "神奈川区", ResidentialWardGroup.SUBSEQUENT),
    NISHI(2, "西区", ResidentialWardGroup.SUBSEQUENT),
    NAKA(3, "中区", ResidentialWardGroup.PRECEDING),
    MINAMI(4, "南区", ResidentialWardGroup.SUBSEQUENT),
    KONAN(5, "港南区", ResidentialWardGroup.PRECEDING),
    HODOGAYA(6, "保土ケ谷区", ResidentialWardGroup.SUBSEQUENT),
    ASAHI(7, "旭区", ResidentialWardGroup.PRECEDING),
    ISOGO(8, "磯子区", ResidentialWardGroup.PRECEDING),
    KANAZAWA(9, "金沢区", ResidentialWardGroup.PRECEDING),
    KOHOKU(10, "港北区", ResidentialWardGroup.SUBSEQUENT),
    MIDORI(11, "緑区", ResidentialWardGroup.SUBSEQUENT),
    AOBA(12, "青葉区", ResidentialWardGroup.SUBSEQUENT),
    TSUZUKI(13, "都筑区", ResidentialWardGroup.SUBSEQUENT),
    TOTSUKA(14, "戸塚区", ResidentialWardGroup.PRECEDING),
    SAKAE(15, "栄区", ResidentialWardGroup.PRECEDING),
    IZUMI(16, "泉区", ResidentialWardGroup.PRECEDING),
    SEYA(17, "瀬谷区", ResidentialWardGroup.PRECEDING),

    ;

    companion object {
        /**
         * Searches linearly by id rather than by ordinal, so ids need not match declaration order.
         * An unlisted id such as -1 returns null.
         */
        fun fromId(id: Int): Ward? = values().find { it.id == id }

        /**
         * Requires an exact match of the full Japanese name string.
         */
        fun fromWardName(wardName: String): Ward? = values().find { it.wardName == wardName }

        /**
         * Recomputed on each access, in declaration order.
         */
        val allIds: List<Int>
            get() = values().map { it.id }

        val allWardNames: List<String>
            get() = values().map { it.wardName }
    }
}
