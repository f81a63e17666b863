/*
 * Holds string keys for guide and mark settings, plus getGuideKey, which turns any of them into a
 * key scoped to the stored user id.
 */
package com.bralario.reader.model.prefs;

public class UserGuideConstant {
    public static final String WELCOME_TASK_GUIDE = "student_task_guide";
    public static final String WELCOME_CLUB_GUIDE = "student_club_task";

    public static String PARENT_GUIDE = "parent_is_guide";

    public static final String TASK_GUIDE= "task_is_guide";

    public static final String TEST_GUIDE = "test_guide";

    public static final String CLUB_GUIDE = "club_is_guide";

    public static final String MARK_GUIDE = "mark_is_guide";

    public static final String MARK_SAVE = "mark_is_save";

    public static final String MARK_PULIC = "mark_is_public";


    public static final String DAY_REGISTER_GUIDE="day_register_guide";

    /**
     * Joins the key, an underscore and UserPreferences.getKeyUserId(); for example TASK_GUIDE with
     * user id 42 gives task_is_guide_42, and before any id is saved the id reads -1, giving
     * task_is_guide_-1.
     */
    public static String getGuideKey(String key) {
        return key + "_" + UserPreferences.getKeyUserId();
    }
}
