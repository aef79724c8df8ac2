package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the item was paid.
 */
public class BuySuccessEvent {
    public long itemId;

    public BuySuccessEvent(long itemId) {
        this.itemId = itemId;
    }
}
