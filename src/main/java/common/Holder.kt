package common

/** A value that a callback fills in while a parse runs and its caller reads afterwards. */
class Holder<T>(var value: T)
