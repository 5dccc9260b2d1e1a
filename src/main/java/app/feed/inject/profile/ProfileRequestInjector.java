/*
 * Implements dagger's MembersInjector for ProfileRequestTarget: it holds a Provider of
 * UserRepository and, on each injectMembers call, writes a newly obtained value into the target's
 * userRepository field.
 */
package app.feed.inject.profile;

import app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileRequestInjector implements MembersInjector<ProfileRequestTarget> {
  public final Provider<UserRepository> sessionProvider;

  public ProfileRequestInjector(Provider<UserRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<ProfileRequestTarget> create(Provider<UserRepository> sessionProvider) {
    return new ProfileRequestInjector(sessionProvider);
  }

  @Override
  public void injectMembers(ProfileRequestTarget instance) {
    // A null target fails fast with NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userRepository = sessionProvider.get();
  }
}
