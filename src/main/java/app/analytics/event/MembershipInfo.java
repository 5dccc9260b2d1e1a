/*
 * Gson-mapped record of a user's memberships and channel, read from the JSON keys membership and
 * channel.
 */
package app.analytics.event;

import com.by.butter.camera.entity.privilege.Membership;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 尊贵用户信息
 */
public final class MembershipInfo {
    /**
     * Starts as an empty list, so a new object, or JSON that lacks the key, gives an empty list
     * instead of null.
     */
    @SerializedName("membership")
    @NotNull
    public List<? extends Membership> memberships = CollectionsKt.emptyList();
    @SerializedName("channel")
    @Nullable
    public String channel;

    public final void setMemberships(@NotNull List<? extends Membership> memberships) {
        this.memberships = memberships;
    }

    @NotNull
    public final List<Membership> getMemberships() {
        // The cast only drops the wildcard; the stored list object itself is returned.
        return (List<Membership>) memberships;
    }

    @Nullable
    public final String getChannel() {
        return channel;
    }

    public final void setChannel(@Nullable String channel) {
        this.channel = channel;
    }
}
