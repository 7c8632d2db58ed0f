package articles

/**
 * The articles' votes, as the app's component hands them to the vote bar (VoteBarController);
 * the bar sends each vote through app.api.VoteRequests and reads no member of this one.
 */
class VotesRepository
