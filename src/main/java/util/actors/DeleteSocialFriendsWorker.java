/*
 * Akka actor that deletes a batch of social friend records for one user, but only after the
 * matching add-friends operation lock permits it. On each input message it looks up that lock by
 * the user id and a derived operation id. If the lock is finished or stale, it deletes the listed
 * entities using the message's token. Otherwise it sends the same message back to its sender after
 * five seconds, so the check can be made again.
 */
package util.actors;

import akka.actor.Props;
import akka.actor.UntypedActor;

import db.model.OperationLockEntity;
import db.model.SocialFriendsEntity;

import identity.Token;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.concurrent.duration.Duration;

public class DeleteSocialFriendsWorker extends UntypedActor {

    private final static Logger logger = LoggerFactory.getLogger(DeleteSocialFriendsWorker.class);

    @Override
    public void onReceive(final Object message) throws Exception {

        if (message instanceof SocialFriendsMessageInput) {

            final SocialFriendsMessageInput socialFriendsMessageInput = (SocialFriendsMessageInput) message;
            // The lock id is the base operation id with "addFriends" appended; for example, base
            // "op42" gives "op42addFriends".
            String operationThatWeNeedBeforeDelete = socialFriendsMessageInput.getBaseOperationId() + "addFriends";
            String dnaId = socialFriendsMessageInput.getDnaId();
            Token token = socialFriendsMessageInput.getToken();

            logger.info("Fetch operationThatWeNeedBeforeDelete  : " + operationThatWeNeedBeforeDelete + " dnaId : "
                + dnaId);
            OperationLockEntity operationLockEntity = OperationLockEntity.fetchById(dnaId, operationThatWeNeedBeforeDelete,
                token);

            // Staleness cutoff: a lock whose state last changed before this moment is treated as
            // abandoned.
            LocalDateTime timeAgo = LocalDateTime.now().minusHours(1);

            // Delete only once the add operation has finished or its lock has been stale for over an hour
            if (operationLockEntity != null && (operationLockEntity.getState() == OperationLockEntity.State.FINISHED ||
                operationLockEntity.getLastTimeStateWasChanged().isBefore(timeAgo))) {
                logger.info("operationThatWeNeedBeforeDelete  : " + operationThatWeNeedBeforeDelete + " dnaId : "
                    + dnaId + " free");
                List<SocialFriendsEntity> socialFriendsEntities = socialFriendsMessageInput.getSocialFriendsEntities();
                logger.info("Start delete friends : " + socialFriendsEntities.size());
                SocialFriendsEntity.deleteItems(socialFriendsEntities, token);
                logger.info("End delete friends : " + socialFriendsEntities.size());
            }
            else {
                logger.info("operationThatWeNeedBeforeDelete  : " + operationThatWeNeedBeforeDelete + " dnaId : "
                    + dnaId + " closed so schedule by 5 seconds");

                // The unchanged message goes to the sender captured now, not to this actor.
                getContext().system().scheduler().scheduleOnce(
                    Duration.create(5, TimeUnit.SECONDS),
                    getSender(), socialFriendsMessageInput,
                    getContext().system().dispatcher());
            }
        }
        else {
            unhandled(message);
        }
    }


    /**
     * The worker is created by class and takes no constructor arguments.
     */
    public static Props props() {
        return new Props(DeleteSocialFriendsWorker.class);
    }
}
