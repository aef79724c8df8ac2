package cn.ralvitor.ecalendar.tools.life;

/**
 * Calls a feed list makes on the cards it holds, besides binding them.
 */
public interface LifeCardActions {
    /** The card's list leaves the screen. */
    void onDetach();
}
