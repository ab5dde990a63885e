package common.lib.core.model.entity;

/** The week's sign-in (read, not shown). */
public class WeekSigninModel {
}
