package app.component

import android.view.View
import app.feed.inject.FeedItemView
import app.feed.inject.FeedMembersInjector
import app.shared.common.core.asset.AssetRepository
import com.by.butter.camera.entity.bubble.BubbleFactory
import com.by.butter.camera.entity.bubble.BubbleFactory_MembersInjector
import com.by.butter.camera.entity.feed.Feed
import javax.inject.Provider

/** Injects a created view's members from its context's repositories, with the given MembersInjectors. */
class ViewProcessor(private val processorContext: ViewProcessorContext) {

    private val feedInjector = FeedMembersInjector.create<Feed>(
            Provider { processorContext.userRepository },
            Provider { processorContext.commentStore })

    private val bubbleFactoryInjector = BubbleFactory_MembersInjector.create(
            Provider { AssetRepository(processorContext.context) })

    fun process(factory: BubbleFactory) {
        bubbleFactoryInjector.injectMembers(factory)
    }

    fun process(view: View) {
        if (view is FeedItemView<*>) {
            @Suppress("UNCHECKED_CAST")
            feedInjector.injectMembers(view as FeedItemView<Feed>)
        }
    }
}
