/*
 * Declares an empty type with no fields or methods.
 */
package cn.ralvitor.ecalendar.module.kit.component.event;

public class WifiEvent {
}
