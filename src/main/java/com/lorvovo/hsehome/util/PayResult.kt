package com.lorvovo.hsehome.util

/**
 * The result map that Alipay's PayTask.payV2 returns: resultStatus ("9000" is a payment made),
 * result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
