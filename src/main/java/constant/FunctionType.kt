package constant

/** The function codes; the current one is stored by storage.KVFunUtils.setCode. */
enum class FunctionType(val code: Int) {
    ONE_CODE(1),
    TWO_CODE(2),
    THREE_CODE(3),
    FOUR_CODE(4),
    FIVE_CODE(5),
    SIX_CODE(6),
    SEVEN_CODE(7),
    EIGHT_CODE(8),
    NINE_CODE(9);

    fun code() = code
}

typealias ScanType = FunctionType
