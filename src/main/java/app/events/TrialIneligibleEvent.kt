package app.events

/** The account is not eligible for the trial and was told so (TrialEligibilityConsumer posts it after its dialog). */
class TrialIneligibleEvent
