package com.cybetro.utils.extensions

/** Formats a byte as two lowercase hex digits. */
object ByteToHex : (Byte) -> String {
    /**
     * A negative byte prints as its unsigned value, so -1 gives "ff".
     */
    override fun invoke(byte: Byte) = String.format("%02x", byte)
}
