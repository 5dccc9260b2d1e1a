package app.repository

/** The users' data as the feed items read it; handed to each feed item view by the ViewProcessor. */
class UserRepository
