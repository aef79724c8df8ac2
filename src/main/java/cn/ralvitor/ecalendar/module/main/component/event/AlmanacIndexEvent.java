package cn.ralvitor.ecalendar.module.main.component.event;

/**
 * Posted when the user picks another star sign for the calendar's star card.
 */
public class AlmanacIndexEvent {
    /** The sign, Aries = 0. */
    public int index;
    /** Where it was picked: 1 the day card. */
    public int source;

    public AlmanacIndexEvent(int index, int source) {
        this.index = index;
        this.source = source;
    }
}
