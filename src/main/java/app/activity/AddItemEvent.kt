package app.activity

/** An item was added to the user's library (the home hub reloads on it). */
class AddItemEvent
