/*
 * Event passing four picked time parts as strings in public final fields; nothing checks their
 * range or that the end comes after the start.
 */
package model;

/**
 * The hour and minute texts picked for the start and the end of a park's opening time.
 */
public class HourSelectedEvent {
	public final String startHour;
	public final String startMinute;
	public final String endHour;
	public final String endMinute;

	public HourSelectedEvent(String startHour, String startMinute, String endHour, String endMinute) {
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
	}
}
