/*
 * Links a profile id string to a ProfileFlags value, compared by reference.
 */
package app.events

import userprofile.ProfileFlags

class ProfileFollowersEvent(val profileId: String, val followers: ProfileFlags)
