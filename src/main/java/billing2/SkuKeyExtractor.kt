package billing2

/**
 * Copies the map's SKU keys into a list.
 */
object SkuKeyExtractor : Function1<Map<String, s7.i_2>, List<String>> {
    override fun invoke(skuInfo: Map<String, s7.i_2>): List<String> {
        return av.c0_2.g0(skuInfo.keys)
    }
}
