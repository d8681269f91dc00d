/*
 * Plain JVM unit tests without an Android runner: each case calls AmountFormatter directly with a
 * literal input and compares the exact output. An empty string is what phone and code parsing
 * return when they reject their input.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone, code, e-mail, plate and amount rules that login, registration, the call card and history use. */
public class AmountFormatterTest {

    @Test
    public void normalizesTurkishMobileNumbersWrittenAnyWay() {
        // A leading 0 or +90, spaces, brackets and dashes are all accepted, and the result is
        // always 90 followed by the ten-digit number.
        assertEquals("905321234567", AmountFormatter.normalizePhone("0532 123 45 67"));
        assertEquals("905321234567", AmountFormatter.normalizePhone("+90 (532) 123-4567"));
        assertEquals("905551112233", AmountFormatter.normalizePhone("5551112233"));
    }

    @Test
    public void rejectsWhatIsNoMobileNumber() {
        // Refused inputs: an area code beginning with 2, only nine digits, and letters mixed in
        // with the digits.
        assertEquals("", AmountFormatter.normalizePhone("0212 123 45 67"));
        assertEquals("", AmountFormatter.normalizePhone("532 123 45"));
        assertEquals("", AmountFormatter.normalizePhone("532abc4567"));
    }

    @Test
    public void readsTheFiveDigitCodeOfAnSms() {
        // The reference number "20201" also has five digits, but the first run of five digits is
        // the one taken.
        assertEquals("48213", AmountFormatter.extractCode("Giris kodunuz: 48213 (ref 20201)"));
        // A run of six digits is not cut down to five, so it yields nothing.
        assertEquals("", AmountFormatter.extractCode("kod 123456 gecersiz"));
    }

    @Test
    public void checksNamesAndEmails() {
        assertTrue(AmountFormatter.isNotBlank("Ayse"));
        assertFalse(AmountFormatter.isNotBlank("   "));
        assertFalse(AmountFormatter.isNotBlank(null));
        assertTrue(AmountFormatter.isValidEmail("ayse.yilmaz@example.com.tr"));
        assertFalse(AmountFormatter.isValidEmail("ayse.example.com"));
    }

    @Test
    public void formatsPlatesAndAmounts() {
        // Spaces are put between the province digits, the letters and the number, and the letters
        // are uppercased.
        assertEquals("34 ABC 123", AmountFormatter.formatPlate("34abc123"));
        assertEquals("34 T 4567", AmountFormatter.formatPlate("34 T 4567"));
        assertEquals("120", AmountFormatter.formatAmount(120));
        assertEquals("56**", AmountFormatter.format("%s**", "56"));
    }
}
