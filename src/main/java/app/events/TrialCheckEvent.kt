package app.events

/** Asks the trial offer to check the account's eligibility again (TrialPresenter checks on it). */
class TrialCheckEvent
