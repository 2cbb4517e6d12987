/*
 * Drives DeleteSocialFriendsWorker against the H2 database. Each case reseeds the lock and friend
 * tables, sends one message for dna1 with friends a and b, and then reads which friend rows
 * remain. The lock row's operation id is the message's base id with addFriends appended, and the
 * lock's state and age in hours decide whether deletion is expected.
 */
package util.actors;

import static org.junit.Assert.assertEquals;

import akka.actor.ActorSystem;
import akka.testkit.JavaTestKit;
import akka.testkit.TestActorRef;

import db.model.OperationLockEntity;
import db.model.SocialFriendsEntity;

import java.sql.*;
import java.util.Arrays;

import org.junit.Test;

public class DeleteSocialFriendsWorkerTest {

    private final JavaTestKit sender = new JavaTestKit(ActorSystem.create());
    private final SocialFriendsMessageInput message = new SocialFriendsMessageInput("op42", "dna1", null,
        Arrays.asList(new SocialFriendsEntity("dna1", "a"), new SocialFriendsEntity("dna1", "b")));

    /**
     * Returns the remaining rows as dna id and friend id joined, separated by commas. For example,
     * it returns dna1c,dna2a after dna1's a and b are removed.
     */
    private String friendsLeft(String lockState, int hoursAgo) throws Exception {
        try (Connection connection = OperationLockEntity.connect()) {
            PreparedStatement seed = connection.prepareStatement("DELETE FROM operation_lock; DELETE FROM social_friends;"
                + "INSERT INTO social_friends VALUES ('dna1','a'),('dna1','b'),('dna1','c'),('dna2','a');"
                + "INSERT INTO operation_lock VALUES ('dna1','op42addFriends',?,LOCALTIMESTAMP - ? HOUR)");
            seed.setString(1, lockState);
            seed.setInt(2, hoursAgo);
            seed.execute();
            TestActorRef.create(sender.getSystem(), DeleteSocialFriendsWorker.props(), lockState + hoursAgo).tell(message, sender.getRef());
            ResultSet left = connection.createStatement().executeQuery("SELECT LISTAGG(dna_id || friend_id) FROM social_friends");
            left.next();
            return left.getString(1);
        }
    }

    @Test
    public void deletesOnceLockIsReleased() throws Exception {
        assertEquals("dna1c,dna2a", friendsLeft("FINISHED", 0));
        // A STARTED lock two hours old is expected to allow deletion, like a FINISHED one.
        assertEquals("dna1c,dna2a", friendsLeft("STARTED", 2));
    }

    @Test
    public void waitsWhileLockIsHeld() throws Exception {
        assertEquals("dna1a,dna1b,dna1c,dna2a", friendsLeft("STARTED", 0));
        sender.expectNoMsg();
        sender.expectMsgEquals(message);
    }
}
