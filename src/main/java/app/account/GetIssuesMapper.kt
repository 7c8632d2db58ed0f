package app.account

/**
 * The get-issues response mapper the issues repository is built with (AppComponent makes one per
 * repository); the repository's GetIssuesLambda reads the response's products and issues itself.
 */
class GetIssuesMapper
