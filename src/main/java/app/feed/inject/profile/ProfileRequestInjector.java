package app.feed.inject.profile;

import app.camera.main.core.repository.UserRepository;

import g.b_2;

import k.b.a_2;

/**
 * Sets userRepository on an existing ProfileRequestTarget by direct field assignment.
 */
public final class ProfileRequestInjector implements b_2<ProfileRequestTarget> {
  public final a_2<UserRepository> sessionProvider;

  public ProfileRequestInjector(a_2<UserRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static b_2<ProfileRequestTarget> create(a_2<UserRepository> sessionProvider) {
    return new ProfileRequestInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ProfileRequestTarget instance) {
    // Throws before the provider's get() runs, so a null target never queries it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = sessionProvider.get();
  }
}
