package com.jaltedex.algofox.classes;

/**
 * Implemented by the activity hosting the date-range picker. CalanderFromORDER calls it after Done
 * has stored the new range in TimeLists, so the host can apply it.
 */
public interface ApplyCalanderTime {

    void application();

}
