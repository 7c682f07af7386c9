package io.rong.imkit;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for RongCloud IMKit's RongContext: the current user, the user and group caches and the message templates. */
public class RongContext {
    private static final RongContext INSTANCE = new RongContext();

    private UserInfo currentUserInfo;
    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();

    /**
     * The single instance exists as soon as the class loads, so this never returns null here,
     * unlike IMKit, where it stays null until RongIM.init has set up the context.
     */
    public static RongContext getInstance() {
        return INSTANCE;
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return users.get(userId);
    }

    void putUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
    }

    public String findUserIdByName(String name) {
        for (UserInfo user : users.values()) {
            if (name.equals(user.getName())) {
                return user.getUserId();
            }
        }
        return null;
    }

    public Group getGroupInfoFromCache(String groupId) {
        return groups.get(groupId);
    }

    void putGroup(Group group) {
        groups.put(group.getId(), group);
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        return templates.get(type);
    }

    /** The one-line text a conversation row shows for a message. */
    @SuppressWarnings("unchecked")
    public CharSequence getContentSummary(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = templates.get(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        return content instanceof TextMessage ? ((TextMessage) content).getContent() : "";
    }
}
