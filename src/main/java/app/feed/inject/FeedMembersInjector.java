/*
 * Dagger members injector for FeedItemView that fills its two repository fields from providers.
 * create() is the static factory, and injectMembers() calls each provider once per injection.
 */
package app.feed.inject;

import com.by.butter.camera.entity.feed.Feed;

import app.repository.CommentStore;
import app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedMembersInjector<T extends Feed> implements MembersInjector<FeedItemView<T>> {
   public final Provider<UserRepository> serviceProvider;
   public final Provider<CommentStore> sessionProvider;

   public FeedMembersInjector(Provider<UserRepository> serviceProvider, Provider<CommentStore> sessionProvider) {
      this.serviceProvider = serviceProvider;
      this.sessionProvider = sessionProvider;
   }

   public static <T extends Feed> MembersInjector<FeedItemView<T>> create(Provider<UserRepository> serviceProvider, Provider<CommentStore> sessionProvider) {
      return new FeedMembersInjector<>(serviceProvider, sessionProvider);
   }

   @Override
   public void injectMembers(FeedItemView<T> instance) {
      // Rejects null with a NullPointerException before either provider is asked.
      if (instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         instance.userRepo = this.serviceProvider.get();
         // sessionProvider supplies the CommentStore that is assigned to imageRepo.
         instance.imageRepo = this.sessionProvider.get();
      }
   }
}
