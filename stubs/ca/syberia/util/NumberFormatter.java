// Stand-in for the Apollo platform's number formatting (ca.syberia.util.NumberFormatter), written from this
// library's callers: shortens a decimal number's text, truncating or rounding.
package ca.syberia.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public final class NumberFormatter {

	private NumberFormatter() {
	}

	public static String truncToTotalDigits(String number, int totalDigits, boolean round) {
		return new BigDecimal(number).round(new MathContext(totalDigits, round ? RoundingMode.HALF_UP : RoundingMode.DOWN))
				.toPlainString();
	}

	public static String truncToPrecision(String number, int fractionDigits, boolean round) {
		BigDecimal value = new BigDecimal(number);
		if (value.scale() <= fractionDigits)
			return number;
		return value.setScale(fractionDigits, round ? RoundingMode.HALF_UP : RoundingMode.DOWN).toPlainString();
	}
}
