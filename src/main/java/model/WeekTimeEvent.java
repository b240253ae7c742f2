/*
 * Event carrying a chosen weekday range as both names and numbers; the constructor does not check
 * that each name matches its index or that the start comes before the end.
 */
package model;

/**
 * The first and last weekday picked for a park: their names and their 1-based numbers.
 */
public class WeekTimeEvent {
	public final String startWeekName;
	public final String endWeekName;
	public final int startWeekIndex;
	public final int endWeekIndex;

	public WeekTimeEvent(String startWeekName, String endWeekName, int startWeekIndex, int endWeekIndex) {
		this.startWeekName = startWeekName;
		this.endWeekName = endWeekName;
		this.startWeekIndex = startWeekIndex;
		this.endWeekIndex = endWeekIndex;
	}
}
