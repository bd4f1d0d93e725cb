/*
 * Wraps one gRPC channel to a node and exposes node, ledger and query calls, each in an
 * asynchronous form returning a ListenableFuture and a blocking form whose name ends in Sync.
 * Every public call logs its arguments at INFO, builds a protobuf request through a private helper
 * shared by both forms, and hands it to the matching stub. A StatusRuntimeException thrown by the
 * stub is logged at WARNING and turned into a null return. Hex strings for hashes and addresses
 * are converted to bytes by Utils, and -1 marks an omitted time bound. All stubs share the one
 * channel, so shutdown ends every kind of call.
 */
package norlevik.api;

import norlevik.api.grpc.common.TransactionType;
import norlevik.api.grpc.ledger.CreateLedgerRequest;
import norlevik.api.grpc.ledger.CreateLedgerResponse;
import norlevik.api.grpc.ledger.GetLedgersResponse;
import norlevik.api.grpc.ledger.LedgerGrpc;
import norlevik.api.grpc.ledger.SendTransactionRequest;
import norlevik.api.grpc.ledger.SendTransactionResponse;
import norlevik.api.grpc.node.ClientVersionResponse;
import norlevik.api.grpc.node.NodeGrpc;
import norlevik.api.grpc.query.BlocksRequest;
import norlevik.api.grpc.query.CountBlocksResponse;
import norlevik.api.grpc.query.CountTransactionsResponse;
import norlevik.api.grpc.query.GetBlockByHashRequest;
import norlevik.api.grpc.query.GetBlockByHashResponse;
import norlevik.api.grpc.query.GetBlocksResponse;
import norlevik.api.grpc.query.GetTransactionByBlockHashAndIndexRequest;
import norlevik.api.grpc.query.GetTransactionByBlockHashAndIndexResponse;
import norlevik.api.grpc.query.GetTransactionByHashRequest;
import norlevik.api.grpc.query.GetTransactionByHashResponse;
import norlevik.api.grpc.query.GetTransactionsResponse;
import norlevik.api.grpc.query.QueryGrpc;
import norlevik.api.grpc.query.TransactionsRequest;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.protobuf.ByteString;
import com.google.protobuf.Empty;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.StatusRuntimeException;

import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Create one instance per node connection and call shutdown when finished; nothing here reopens
 * the channel afterwards.
 */
public class Client {

    /**
     * Shared by all instances and named after the class, so its level and handlers can be
     * configured in one place.
     */
    private static final Logger logger = Logger.getLogger(Client.class.getName());

    /**
     * Built once in the constructor and closed only by shutdown; every stub below sends its calls
     * through it.
     */
    private final ManagedChannel channel;
    /**
     * Future stubs return at once with a ListenableFuture, while blocking stubs wait for the reply
     * on the calling thread; each service has one of each kind.
     */
    private final NodeGrpc.NodeFutureStub nodeFutureStub;
    private final NodeGrpc.NodeBlockingStub nodeBlockingStub;
    private final LedgerGrpc.LedgerFutureStub ledgerFutureStub;
    private final LedgerGrpc.LedgerBlockingStub ledgerBlockingStub;
    private final QueryGrpc.QueryFutureStub queryFutureStub;
    private final QueryGrpc.QueryBlockingStub queryBlockingStub;

    /**
     * Construct client which connects to host:port.
     */
    public Client(String host, int port) {
        // usePlaintext makes the connection unencrypted; the other constructor builds the channel
        // and the stubs.
        this(ManagedChannelBuilder.forAddress(host, port).usePlaintext());
    }

    /**
     * Construct client using existing managed channel builder.
     */
    public Client(ManagedChannelBuilder<?> channelBuilder) {
        // The builder is built exactly once here, so any settings the caller put on it apply to
        // all six stubs bound below.
        channel = channelBuilder.build();
        nodeFutureStub = NodeGrpc.newFutureStub(channel);
        nodeBlockingStub = NodeGrpc.newBlockingStub(channel);
        ledgerFutureStub = LedgerGrpc.newFutureStub(channel);
        ledgerBlockingStub = LedgerGrpc.newBlockingStub(channel);
        queryFutureStub = QueryGrpc.newFutureStub(channel);
        queryBlockingStub = QueryGrpc.newBlockingStub(channel);
    }

    /**
     * Shutdown the channel.
     */
    public void shutdown() throws InterruptedException {
        // shutdown refuses new calls and lets calls already in flight finish; awaitTermination
        // then blocks up to five seconds, and the method returns after termination or the timeout,
        // whichever comes first, without reporting which.
        channel.shutdown().awaitTermination(5, TimeUnit.SECONDS);
    }

    /**
     * Asynchronously get NorleVik client version.
     */
    public ListenableFuture<ClientVersionResponse> clientVersion() {
        info("*** clientVersion");
        try {
            // With a future stub, an RPC that fails after it has started reports its error through
            // the returned future as an ExecutionException on get(), so the null return below
            // covers only a StatusRuntimeException thrown while starting the call.
            return nodeFutureStub.clientVersion(Empty.getDefaultInstance());
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            // Callers therefore need both a null check and handling for a failed future; the
            // status is only logged.
            return null;
        }
    }

    /**
     * Synchronously get NorleVik client version.
     */
    public ClientVersionResponse clientVersionSync() {
        info("*** clientVersionSync");
        try {
            // The blocking stub waits for the reply and reports any gRPC error status as
            // StatusRuntimeException, so here null covers every RPC failure, including an
            // unreachable node.
            return nodeBlockingStub.clientVersion(Empty.getDefaultInstance());
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Asynchronously create a ledger with the given name.
     */
    public ListenableFuture<CreateLedgerResponse> createLedger(String name) {
        info("*** createLedger: name={0}", name);
        try {
            // The request is built before the stub is called; a null name makes the generated
            // protobuf setter throw NullPointerException, which this catch does not handle.
            return ledgerFutureStub.createLedger(createLedgerRequest(name));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously create a ledger with the given name.
     */
    public CreateLedgerResponse createLedgerSync(String name) {
        info("*** createLedgerSync: name={0}", name);
        try {
            return ledgerBlockingStub.createLedger(createLedgerRequest(name));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Shared by createLedger and createLedgerSync so both forms send identical requests.
     */
    private CreateLedgerRequest createLedgerRequest(String name) {
        return CreateLedgerRequest.newBuilder()
                .setName(name)
                .build();
    }

    /**
     * Asynchronously get all the ledgers.
     */
    public ListenableFuture<GetLedgersResponse> getLedgers() {
        info("*** getLedgers");
        try {
            // The call takes no arguments, so the empty protobuf message is passed as the request.
            return ledgerFutureStub.getLedgers(Empty.getDefaultInstance());
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously get all the ledgers.
     */
    public GetLedgersResponse getLedgersSync() {
        info("*** getLedgersSync");
        try {
            return ledgerBlockingStub.getLedgers(Empty.getDefaultInstance());
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Asynchronously send a transaction.
     */
    public ListenableFuture<SendTransactionResponse> sendTransaction(String ledger, TransactionType type,
                                                                     String from, String to, byte[] data) {
        info("*** sendTransaction: ledger={0} type={1} from={2} to={3} data={4}", ledger, type, from, to, data);
        try {
            // Request building runs on the calling thread, so errors from hex decoding or null
            // ledger surface here as ordinary exceptions rather than through the future.
            return ledgerFutureStub.sendTransaction(sendTransactionRequest(ledger, type, from, to, data));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously send a transaction.
     */
    public SendTransactionResponse sendTransactionSync(String ledger, TransactionType type,
                                                       String from, String to, byte[] data) {
        info("*** sendTransactionSync: ledger={0} type={1} from={2} to={3} data={4}", ledger, type, from, to, data);
        try {
            return ledgerBlockingStub.sendTransaction(sendTransactionRequest(ledger, type, from, to, data));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * The ledger name and the type are always set, while from, to and data are each set only when
     * non-null, leaving a null field at its protobuf default. from and to are hex text decoded by
     * Utils.hexStringToByteArray; data is already raw bytes. ByteString.copyFrom copies, so
     * changing the caller's array after this returns does not alter the request. Example: from
     * null, to given, data null yields a transaction carrying only type and to.
     */
    private SendTransactionRequest sendTransactionRequest(String ledger, TransactionType type,
                                                          String from, String to, byte[] data) {
        SendTransactionRequest.Transaction.Builder txBuilder = SendTransactionRequest.Transaction.newBuilder()
                .setType(type);
        if (from != null) {
            txBuilder.setFrom(ByteString.copyFrom(Utils.hexStringToByteArray(from)));
        }
        if (to != null) {
            txBuilder.setTo(ByteString.copyFrom(Utils.hexStringToByteArray(to)));
        }
        if (data != null) {
            txBuilder.setData(ByteString.copyFrom(data));
        }
        // setTransaction accepts the builder and builds the nested message at this point.
        return SendTransactionRequest.newBuilder()
                .setLedger(ledger)
                .setTransaction(txBuilder)
                .build();
    }

    /**
     * Asynchronously get block by hash.
     */
    public ListenableFuture<GetBlockByHashResponse> getBlockByHash(String ledger, String hash, boolean fullTransactions) {
        info("*** getBlockByHash: ledger={0} hash={1} fullTransactions={2}", ledger, hash, fullTransactions);
        try {
            // Same pattern as the other future calls: decoding the hex hash happens here before
            // the stub is reached.
            return queryFutureStub.getBlockByHash(getBlockByHashRequest(ledger, hash, fullTransactions));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously get block by hash.
     */
    public GetBlockByHashResponse getBlockByHashSync(String ledger, String hash, boolean fullTransactions) {
        info("*** getBlockByHashSync: ledger={0} hash={1} fullTransactions={2}", ledger, hash, fullTransactions);
        try {
            return queryBlockingStub.getBlockByHash(getBlockByHashRequest(ledger, hash, fullTransactions));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * fullTransactions is always sent, false included; the hash is decoded from hex only when
     * present, otherwise the field stays unset.
     */
    private GetBlockByHashRequest getBlockByHashRequest(String ledger, String hash, boolean fullTransactions) {
        GetBlockByHashRequest.Builder reqBuilder = GetBlockByHashRequest.newBuilder()
                .setLedger(ledger)
                .setFullTransactions(fullTransactions);
        if (hash != null) {
            reqBuilder.setHash(ByteString.copyFrom(Utils.hexStringToByteArray(hash)));
        }
        return reqBuilder.build();
    }

    /**
     * Asynchronously get blocks between specified time range.
     */
    public ListenableFuture<GetBlocksResponse> getBlocks(String ledger, ZonedDateTime startDateTime) {
        // toEpochSecond applies the zone offset and drops any fraction of a second; the long
        // overload then supplies -1 as the end, so no upper bound is sent. A null date throws
        // NullPointerException here, before anything is logged.
        return getBlocks(ledger, startDateTime.toEpochSecond());
    }

    /**
     * Asynchronously get blocks between specified time range.
     */
    public ListenableFuture<GetBlocksResponse> getBlocks(String ledger, ZonedDateTime startDateTime, ZonedDateTime endDateTime) {
        // Both ends are converted the same way and passed on in the order given; no check that
        // start precedes end is made here.
        return getBlocks(ledger, startDateTime.toEpochSecond(), endDateTime.toEpochSecond());
    }

    /**
     * Synchronously get blocks between specified time range.
     */
    public GetBlocksResponse getBlocksSync(String ledger, ZonedDateTime startDateTime) {
        return getBlocksSync(ledger, startDateTime.toEpochSecond());
    }

    /**
     * Synchronously get blocks between specified time range.
     */
    public GetBlocksResponse getBlocksSync(String ledger, ZonedDateTime startDateTime, ZonedDateTime endDateTime) {
        return getBlocksSync(ledger, startDateTime.toEpochSecond(), endDateTime.toEpochSecond());
    }

    /**
     * Asynchronously get blocks between specified time range.
     */
    public ListenableFuture<GetBlocksResponse> getBlocks(String ledger, long startUnixTime) {
        // -1 is the marker blocksRequest reads as no end bound.
        return getBlocks(ledger, startUnixTime, -1);
    }

    /**
     * Asynchronously get blocks between specified time range.
     */
    public ListenableFuture<GetBlocksResponse> getBlocks(String ledger, long startUnixTime, long endUnixTime) {
        info("*** getBlocks: ledger={0} startUnixTime={1} endUnixTime={2}", ledger, startUnixTime, endUnixTime);
        try {
            return queryFutureStub.getBlocks(blocksRequest(ledger, startUnixTime, endUnixTime));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously get blocks between specified time range.
     */
    public GetBlocksResponse getBlocksSync(String ledger, long startUnixTime) {
        // Mirrors the asynchronous overload, sending only a start bound.
        return getBlocksSync(ledger, startUnixTime, -1);
    }

    /**
     * Synchronously get blocks between specified time range.
     */
    public GetBlocksResponse getBlocksSync(String ledger, long startUnixTime, long endUnixTime) {
        info("*** getBlocksSync: ledger={0} startUnixTime={1} endUnixTime={2}", ledger, startUnixTime, endUnixTime);
        try {
            return queryBlockingStub.getBlocks(blocksRequest(ledger, startUnixTime, endUnixTime));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Asynchronously count the number of blocks in the ledger.
     */
    public ListenableFuture<CountBlocksResponse> countBlocks(String ledger) {
        info("*** blockNumber: ledger={0}", ledger);
        try {
            // Both bounds are -1, so the request carries only the ledger name, reusing the same
            // BlocksRequest message that getBlocks sends.
            return queryFutureStub.countBlocks(blocksRequest(ledger, -1, -1));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously count the number of blocks in the ledger.
     */
    public CountBlocksResponse countBlocksSync(String ledger) {
        info("*** blockNumberSync: ledger={0}", ledger);
        try {
            return queryBlockingStub.countBlocks(blocksRequest(ledger, -1, -1));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Each bound is copied only when it differs from -1, so -1 can never be sent as a real
     * timestamp, while 0 and other negatives are sent as given. Example: (ledger, 1000, -1) sets
     * startTimestamp to 1000 and leaves endTimestamp unset; (ledger, -1, -1) sets the ledger
     * alone.
     */
    private BlocksRequest blocksRequest(String ledger, long startTimestamp, long endTimestamp) {
        BlocksRequest.Builder reqBuilder = BlocksRequest.newBuilder()
                .setLedger(ledger);
        if (startTimestamp != -1) {
            reqBuilder.setStartTimestamp(startTimestamp);
        }
        if (endTimestamp != -1) {
            reqBuilder.setEndTimestamp(endTimestamp);
        }
        return reqBuilder.build();
    }

    /**
     * Asynchronously get transaction by hash.
     */
    public ListenableFuture<GetTransactionByHashResponse> getTransactionByHash(String ledger, String hash) {
        info("*** getTransactionByHash: ledger={0} hash={1}", ledger, hash);
        try {
            return queryFutureStub.getTransactionByHash(getTransactionByHashRequest(ledger, hash));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously get transaction by hash.
     */
    public GetTransactionByHashResponse getTransactionByHashSync(String ledger, String hash) {
        info("*** getTransactionByHashSync: ledger={0} hash={1}", ledger, hash);
        try {
            return queryBlockingStub.getTransactionByHash(getTransactionByHashRequest(ledger, hash));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * The hash is decoded from hex only when non-null; a null hash leaves the field unset so the
     * request names the ledger alone.
     */
    private GetTransactionByHashRequest getTransactionByHashRequest(String ledger, String hash) {
        GetTransactionByHashRequest.Builder reqBuilder = GetTransactionByHashRequest.newBuilder()
                .setLedger(ledger);
        if (hash != null) {
            reqBuilder.setHash(ByteString.copyFrom(Utils.hexStringToByteArray(hash)));
        }
        return reqBuilder.build();
    }

    /**
     * Asynchronously get transaction by block hash and transaction index.
     */
    public ListenableFuture<GetTransactionByBlockHashAndIndexResponse> getTransactionByBlockHashAndIndex(
            String ledger, String blockHash, int index) {
        info("*** getTransactionByBlockHashAndIndex: ledger={0} blockHash={1} index={2}", ledger, blockHash, index);
        try {
            return queryFutureStub.getTransactionByBlockHashAndIndex(
                    getTransactionByBlockHashAndIndexRequest(ledger, blockHash, index));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously get transaction by block hash and transaction index.
     */
    public GetTransactionByBlockHashAndIndexResponse getTransactionByBlockHashAndIndexSync(
            String ledger, String blockHash, int index) {
        info("*** getTransactionByBlockHashAndIndexSync: ledger={0} blockHash={1} index={2}", ledger, blockHash, index);
        try {
            return queryBlockingStub.getTransactionByBlockHashAndIndex(
                    getTransactionByBlockHashAndIndexRequest(ledger, blockHash, index));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    private GetTransactionByBlockHashAndIndexRequest getTransactionByBlockHashAndIndexRequest(
            String ledger, String blockHash, int index) {
        // index is always set, including 0, and a negative int is passed through unchanged; the
        // block hash follows the same null rule as other hash fields.
        GetTransactionByBlockHashAndIndexRequest.Builder reqBuilder =
                GetTransactionByBlockHashAndIndexRequest.newBuilder()
                        .setLedger(ledger)
                        .setIndex(index);
        if (blockHash != null) {
            reqBuilder.setBlockHash(ByteString.copyFrom(Utils.hexStringToByteArray(blockHash)));
        }
        return reqBuilder.build();
    }

    /**
     * Asynchronously get transactions by specified time range.
     */
    public ListenableFuture<GetTransactionsResponse> getTransactions(String ledger, ZonedDateTime startDateTime) {
        // Converts to whole epoch seconds and sends no end bound, the same way as the getBlocks
        // overloads.
        return getTransactions(ledger, startDateTime.toEpochSecond());
    }

    /**
     * Asynchronously get transactions by specified time range.
     */
    public ListenableFuture<GetTransactionsResponse> getTransactions(String ledger,
                                                                     ZonedDateTime startDateTime, ZonedDateTime endDateTime) {
        return getTransactions(ledger, startDateTime.toEpochSecond(), endDateTime.toEpochSecond());
    }

    /**
     * Synchronously get transactions by specified time range.
     */
    public GetTransactionsResponse getTransactionsSync(String ledger, ZonedDateTime startDateTime) {
        return getTransactionsSync(ledger, startDateTime.toEpochSecond());
    }

    /**
     * Synchronously get transactions by specified time range.
     */
    public GetTransactionsResponse getTransactionsSync(String ledger,
                                                       ZonedDateTime startDateTime, ZonedDateTime endDateTime) {
        return getTransactionsSync(ledger, startDateTime.toEpochSecond(), endDateTime.toEpochSecond());
    }

    /**
     * Asynchronously get transactions by specified time range.
     */
    public ListenableFuture<GetTransactionsResponse> getTransactions(String ledger, long startUnixTime) {
        // -1 is the marker transactionsRequest reads as no end bound.
        return getTransactions(ledger, startUnixTime, -1);
    }

    /**
     * Asynchronously get transactions by specified time range.
     */
    public ListenableFuture<GetTransactionsResponse> getTransactions(String ledger,
                                                                     long startUnixTime, long endUnixTime) {
        info("*** getTransactions: ledger={0} startUnixTime={1} endUnixTime={2}", ledger, startUnixTime, endUnixTime);
        try {
            return queryFutureStub.getTransactions(transactionsRequest(ledger, startUnixTime, endUnixTime));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously get transactions by specified time range.
     */
    public GetTransactionsResponse getTransactionsSync(String ledger, long startUnixTime) {
        // Mirrors the asynchronous overload, sending only a start bound.
        return getTransactionsSync(ledger, startUnixTime, -1);
    }

    /**
     * Synchronously get transactions by specified time range.
     */
    public GetTransactionsResponse getTransactionsSync(String ledger, long startUnixTime, long endUnixTime) {
        info("*** getTransactionsSync: ledger={0} startUnixTime={1} endUnixTime={2}",
                ledger, startUnixTime, endUnixTime);
        try {
            return queryBlockingStub.getTransactions(transactionsRequest(ledger, startUnixTime, endUnixTime));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Asynchronously count the number of transactions in the ledger.
     */
    public ListenableFuture<CountTransactionsResponse> countTransactions(String ledger) {
        info("*** blockNumber: ledger={0}", ledger);
        try {
            // Both bounds are -1, so only the ledger name is sent in the TransactionsRequest that
            // getTransactions also uses.
            return queryFutureStub.countTransactions(transactionsRequest(ledger, -1, -1));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Synchronously count the number of transactions in the ledger.
     */
    public CountTransactionsResponse countTransactionsSync(String ledger) {
        info("*** blockNumberSync: ledger={0}", ledger);
        try {
            return queryBlockingStub.countTransactions(transactionsRequest(ledger, -1, -1));
        } catch (StatusRuntimeException e) {
            warning("RPC failed: {0}", e.getStatus());
            return null;
        }
    }

    /**
     * Follows the same -1 rule as blocksRequest but builds a TransactionsRequest; example:
     * (ledger, 500, 900) sets both bounds, (ledger, 500, -1) sets only the start.
     */
    private TransactionsRequest transactionsRequest(String ledger, long startTimestamp, long endTimestamp) {
        TransactionsRequest.Builder reqBuilder = TransactionsRequest.newBuilder()
                .setLedger(ledger);
        if (startTimestamp != -1) {
            reqBuilder.setStartTimestamp(startTimestamp);
        }
        if (endTimestamp != -1) {
            reqBuilder.setEndTimestamp(endTimestamp);
        }
        return reqBuilder.build();
    }

    /**
     * java.util.logging formats msg with MessageFormat, so {0}, {1} and so on are replaced by
     * params in order, and a literal apostrophe or brace in msg would need MessageFormat quoting.
     */
    private void info(String msg, Object... params) {
        logger.log(Level.INFO, msg, params);
    }

    /**
     * Same formatting at WARNING level; used by every catch block to record the failed status.
     */
    private void warning(String msg, Object... params) {
        logger.log(Level.WARNING, msg, params);
    }

}
