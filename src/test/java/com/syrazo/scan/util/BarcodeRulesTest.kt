/*
 * Plain JVM tests of BarcodeUtils and BarcodeTypeClassifier. They cover check-digit validation of
 * EAN-13/UPC-A, EAN-8 and UPC-E, and codes one digit short, which need only digits. They also
 * cover parsing of format names with CODE_128 as the fallback, and the numeric type codes given to
 * ZXing formats.
 */
package com.syrazo.scan.util

import com.google.zxing.BarcodeFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BarcodeRulesTest {

    @Test
    fun checkDigits() {
        // Weights 1,3,1,3… over the first 12 digits give a sum of 89, and (10 − 89 mod 10) mod 10
        // = 1 is the last digit. The ...932 variant therefore fails.
        assertTrue(BarcodeUtils.isValidUpcAOrEan13("4006381333931"))
        assertFalse(BarcodeUtils.isValidUpcAOrEan13("4006381333932"))
        // UPC-A is checked as EAN-13 with a leading 0, as the batch maker does
        assertTrue(BarcodeUtils.isValidUpcAOrEan13("0036000291452"))
        assertFalse(BarcodeUtils.isValidUpcAOrEan13("0036000291453"))
        // EAN-8 weights 3,1 over 9638507 give 86, so the check digit is 4.
        assertTrue(BarcodeUtils.isValidEan8("96385074"))
        assertFalse(BarcodeUtils.isValidEan8("96385075"))
        // UPC-E 04252614 is UPC-A 042100005264
        assertTrue(BarcodeUtils.isValidUpcE("04252614"))
        assertFalse(BarcodeUtils.isValidUpcE("04252610"))
    }

    @Test
    fun codesWithoutCheckDigitNeedOnlyDigits() {
        // 12 digits for EAN-13 means the check digit is left out, so only the characters are
        // checked; the 'A' fails.
        assertTrue(BarcodeUtils.isValidUpcAOrEan13("400638133393"))
        assertFalse(BarcodeUtils.isValidUpcAOrEan13("40063813339A"))
        assertTrue(BarcodeUtils.isValidEan8("9638507"))
        assertTrue(BarcodeUtils.isValidUpcE("0425261"))
        // UPC-E accepts 7 or 8 characters; 6 is too short.
        assertFalse(BarcodeUtils.isValidUpcE("042526"))
        // 9 digits is too long for EAN-8.
        assertFalse(BarcodeUtils.isValidEan8("963850741"))
    }

    @Test
    fun formatNames() {
        // Mixed-case "Ean-13" maps to EAN_13.
        assertEquals(BarcodeFormat.EAN_13, BarcodeUtils.parseBarcodeFormat("Ean-13"))
        assertEquals(BarcodeFormat.UPC_E, BarcodeUtils.parseBarcodeFormat("UPC-E"))
        assertEquals(BarcodeFormat.CODE_39, BarcodeUtils.parseBarcodeFormat("Code-39"))
        // An unrecognised name, as all-lowercase "ean-13" is here, and null both give CODE_128.
        assertEquals(BarcodeFormat.CODE_128, BarcodeUtils.parseBarcodeFormat("ean-13"))
        assertEquals(BarcodeFormat.CODE_128, BarcodeUtils.parseBarcodeFormat(null))
    }

    @Test
    fun typeCodes() {
        // 2D formats give 0, EAN-13 gives 1, and ITF and null give 3.
        assertEquals(0, BarcodeTypeClassifier.classifyFormat(BarcodeFormat.QR_CODE))
        assertEquals(0, BarcodeTypeClassifier.classifyFormat(BarcodeFormat.DATA_MATRIX))
        assertEquals(1, BarcodeTypeClassifier.classifyFormat(BarcodeFormat.EAN_13))
        assertEquals(3, BarcodeTypeClassifier.classifyFormat(BarcodeFormat.ITF))
        assertEquals(3, BarcodeTypeClassifier.classifyFormat(null))
    }
}
