package app.feature.common.event;

/**
 * Asks MainActivity for the sign-in.
 */
public class SignInEvent {
}
