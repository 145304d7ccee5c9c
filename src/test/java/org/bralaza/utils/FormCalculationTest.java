package org.bralaza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The equations a form's calculated questions rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormCalculationTest {

    @Test
    public void equationsKeepPrecedenceAndRoundEachStep() {
        assertEquals(14.0, EvaluateString.evaluate("2 + 3 * 4"), 0);
        assertEquals(3.0, EvaluateString.evaluate("8-3-2"), 0);
        assertEquals(20.0, EvaluateString.evaluate("(2+3)*4"), 0);
        assertEquals(0.99, EvaluateString.evaluate("1/3*3"), 0);
        assertThrows(UnsupportedOperationException.class, () -> EvaluateString.evaluate("4/0"));
    }

    @Test
    public void mathOnAnswersStartsFromTheFirstOperandAndSkipsEmptyOnes() {
        assertEquals(9, DynamicCalculationForFormUtil.calculateMath(0, "+", "4", "5"));
        assertEquals(20, DynamicCalculationForFormUtil.calculateMath(0, "*", "4", "5"));
        assertEquals(7, DynamicCalculationForFormUtil.calculateMath(3, "-", "10", ""));
        assertEquals(4, DynamicCalculationForFormUtil.calculateMath(0, "/", "20", "5"));
        assertEquals(6, DynamicCalculationForFormUtil.calculateMath(6, "?", "1", "2"));
    }

    @Test
    public void dateAnswersAddDaysAndCountWholeYears() {
        assertEquals("02-02-2020", DynamicCalculationForFormUtil.calculateCalendar("", "+", "30-01-2020", "3"));
        assertEquals("kept", DynamicCalculationForFormUtil.calculateCalendar("kept", "+", "", "3"));
        assertEquals("19", DynamicCalculationForFormUtil.getAgeBetWeenDates("10-06-2000", "01-03-2020"));
        assertEquals(10, DynamicCalculationForFormUtil.getDaysBetweenDates("01-01-2020", "11-01-2020"));
    }

    @Test
    public void dateWithNoDayOffsetStaysThatDate() {
        assertEquals("30-01-2020", DynamicCalculationForFormUtil.calculateCalendar("", "+", "30-01-2020", ""));
        assertEquals("30-01-2020", DynamicCalculationForFormUtil.calculateCalendar("", "-", "30-01-2020", null));
    }

    @Test
    public void ageFromABirthDateCountsEachBirthdayPassed() {
        LocalDate today = LocalDate.now();
        assertEquals(30, DynamicCalculationForFormUtil.getYearCountFromCurrent(today.minusYears(30).toString()));
        assertEquals(30, DynamicCalculationForFormUtil.getYearCountFromCurrent(today.minusYears(30).minusDays(1).toString()));
        assertEquals(29, DynamicCalculationForFormUtil.getYearCountFromCurrent(today.minusYears(30).plusDays(1).toString()));
        LocalDate december = LocalDate.of(today.getYear() - 31, 12, 1);
        assertEquals(today.getMonthValue() == 12 ? 31 : 30, DynamicCalculationForFormUtil.getYearCountFromCurrent(december.toString()));
        assertEquals("21", DynamicCalculationForFormUtil.getAgeBetWeenDates("01-03-2000", "01-03-2021"));
        assertEquals("252", DynamicCalculationForFormUtil.getMonthAgeBetWeenDates("01-03-2000", "01-03-2021"));
    }
}
