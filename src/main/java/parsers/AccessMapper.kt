package parsers

/**
 * The issue access status mapper (an XML node to its access.IssueAccessStatus) the issues
 * repository is built with (AppComponent makes one per repository); the repository reads the
 * access status from the get-issues response itself.
 */
class AccessMapper
