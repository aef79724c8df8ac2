package cn.ralvitor.ecalendar.model.event;

/**
 * Posted to close the pages that listen for it.
 */
public class FinishEvent {
}
