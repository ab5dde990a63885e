package app.feature.common.event;

/**
 * Asks the main screen for the new-user sign-in reward.
 */
public class SignInEvent {
}
