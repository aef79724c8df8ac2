package cn.ralvitor.ecalendar.module.main.component.event;

/**
 * Posted when the user picks another star sign. from tells which screen changed it.
 */
public class AstroChangedEvent {
    public int sign;
    public int from;

    public AstroChangedEvent(int sign, int from) {
        this.sign = sign;
        this.from = from;
    }
}
