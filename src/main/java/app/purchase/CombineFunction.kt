package app.purchase

import app.offers.PremiumProductInfo
import app.offers.ProductOffer
import io.reactivex.functions.BiFunction

class CombineFunction(private val function: (PremiumProductInfo, List<ProductOffer>) -> PremiumProductInfo?) : BiFunction<PremiumProductInfo, List<ProductOffer>, PremiumProductInfo> {

    /**
     * Adapts a Kotlin lambda to BiFunction; a null result fails the stream (Rx takes no null).
     */
    override fun apply(t1: PremiumProductInfo, t2: List<ProductOffer>): PremiumProductInfo {
        return function.invoke(t1, t2)!!
    }
}
