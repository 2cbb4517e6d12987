/*
 * Carries one friend-deletion request: a base operation id, the owning dna id, a token and the
 * friend pairs. The list is kept as given rather than copied, so later changes by the caller show
 * through the getter.
 */
package util.actors;

import db.model.SocialFriendsEntity;

import identity.Token;

import java.util.List;

public class SocialFriendsMessageInput {

    private final String baseOperationId;
    private final String dnaId;
    private final Token token;
    private final List<SocialFriendsEntity> socialFriendsEntities;

    public SocialFriendsMessageInput(String baseOperationId, String dnaId, Token token,
        List<SocialFriendsEntity> socialFriendsEntities) {
        this.baseOperationId = baseOperationId;
        this.dnaId = dnaId;
        this.token = token;
        this.socialFriendsEntities = socialFriendsEntities;
    }

    public String getBaseOperationId() {
        return baseOperationId;
    }

    public String getDnaId() {
        return dnaId;
    }

    public Token getToken() {
        return token;
    }

    public List<SocialFriendsEntity> getSocialFriendsEntities() {
        return socialFriendsEntities;
    }
}
