package responses

/** A reply that carries nothing the caller reads (the request's success is all it says). */
class EmptyResponse
