/*
 * Pairs a dna id with a friend id, and deletes such pairs from the social_friends table with one
 * prepared statement on a connection from OperationLockEntity.connect.
 */
package db.model;

import identity.Token;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

public class SocialFriendsEntity {

    private final String dnaId;
    private final String friendId;

    public SocialFriendsEntity(String dnaId, String friendId) {
        this.dnaId = dnaId;
        this.friendId = friendId;
    }

    public static void deleteItems(List<SocialFriendsEntity> items, Token token) throws Exception {
        try (Connection connection = OperationLockEntity.connect()) {
            PreparedStatement statement = connection.prepareStatement(
                "DELETE FROM social_friends WHERE dna_id = ? AND friend_id = ?");
            // Each pair runs its own update. An empty list deletes nothing, and a pair with no
            // matching row changes zero rows.
            for (SocialFriendsEntity item : items) {
                statement.setString(1, item.dnaId);
                statement.setString(2, item.friendId);
                statement.executeUpdate();
            }
        }
    }
}
