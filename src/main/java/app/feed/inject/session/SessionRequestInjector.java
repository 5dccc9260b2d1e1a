/*
 * Fills the userRepo and preferenceRepo fields of a ProfileDetailPresenter through dagger's
 * MembersInjector contract, taking one value from each of two Providers on every injectMembers
 * call. The static create method does the same as calling the constructor.
 */
package app.feed.inject.session;

import app.repository.PreferenceRepository;
import app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionRequestInjector implements MembersInjector<ProfileDetailPresenter> {
  public final Provider<UserRepository> sessionProvider;

  public final Provider<PreferenceRepository> preferenceProvider;

  public SessionRequestInjector(Provider<UserRepository> sessionProvider, Provider<PreferenceRepository> preferenceProvider) {
    this.sessionProvider = sessionProvider;
    this.preferenceProvider = preferenceProvider;
  }

  public static MembersInjector<ProfileDetailPresenter> create(Provider<UserRepository> sessionProvider, Provider<PreferenceRepository> preferenceProvider) {
    return new SessionRequestInjector(sessionProvider, preferenceProvider);
  }

  @Override
  public void injectMembers(ProfileDetailPresenter instance) {
    // A null target throws before either provider is queried, so no field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in this order, the user repository first; each provider is asked
    // again on every call rather than once per injector.
    instance.userRepo = sessionProvider.get();
    instance.preferenceRepo = preferenceProvider.get();
  }
}
