/*
 * A stand-in for a NorleVik node, not the node itself: a small gRPC server that keeps its ledgers in
 * memory and answers the Node, Ledger and Query calls that norlevik.api.Client makes, so that the
 * client can be run and tested on this machine.
 */
package norlevik.stub;

import norlevik.api.grpc.common.Block;
import norlevik.api.grpc.common.Transaction;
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

import com.google.protobuf.ByteString;
import com.google.protobuf.Empty;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class NodeServer {

    private static final String VERSION = "norlevik-stand-in/1.0";

    /**
     * Each ledger's blocks, oldest first, with their full transactions. Ledgers keep the order in
     * which they were made.
     */
    private final Map<String, List<Block>> ledgers = new LinkedHashMap<>();

    /**
     * Start a stand-in node on this machine's loopback address; port 0 picks a free port.
     */
    public static Server start(int port) throws IOException {
        NodeServer node = new NodeServer();
        return NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port))
                .addService(node.new NodeService())
                .addService(node.new LedgerService())
                .addService(node.new QueryService())
                .build()
                .start();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18091);
        System.out.println("NorleVik stand-in node serving on localhost:" + server.getPort());
        server.awaitTermination();
    }

    /**
     * Computes the answer under the node's lock and sends it, or sends the failure it threw.
     */
    private <T> void respond(StreamObserver<T> observer, Supplier<T> answer) {
        T value;
        try {
            synchronized (this) {
                value = answer.get();
            }
        } catch (StatusRuntimeException e) {
            observer.onError(e);
            return;
        }
        observer.onNext(value);
        observer.onCompleted();
    }

    private List<Block> ledger(String name) {
        List<Block> blocks = ledgers.get(name);
        if (blocks == null) {
            throw Status.NOT_FOUND.withDescription("no ledger " + name).asRuntimeException();
        }
        return blocks;
    }

    private Block block(String ledger, ByteString hash) {
        return ledger(ledger).stream().filter(b -> b.getHash().equals(hash)).findFirst()
                .orElseThrow(() -> Status.NOT_FOUND.withDescription("no such block").asRuntimeException());
    }

    /**
     * The blocks of a ledger whose timestamp lies in [start, end]; a bound of 0 is open.
     */
    private Stream<Block> blocks(String ledger, long start, long end) {
        return ledger(ledger).stream()
                .filter(b -> (start == 0 || b.getTimestamp() >= start) && (end == 0 || b.getTimestamp() <= end));
    }

    /**
     * The block with the hashes of its transactions in place of the transactions themselves.
     */
    private static Block withHashes(Block block) {
        return block.toBuilder().clearTransactions()
                .addAllTransactionHashes(block.getTransactionsList().stream()
                        .map(Transaction::getHash).collect(Collectors.toList()))
                .build();
    }

    private static ByteString sha1(ByteString... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            for (ByteString part : parts) {
                digest.update(part.toByteArray());
            }
            return ByteString.copyFrom(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private class NodeService extends NodeGrpc.NodeImplBase {

        @Override
        public void clientVersion(Empty request, StreamObserver<ClientVersionResponse> observer) {
            respond(observer, () -> ClientVersionResponse.newBuilder().setVersion(VERSION).build());
        }
    }

    private class LedgerService extends LedgerGrpc.LedgerImplBase {

        @Override
        public void createLedger(CreateLedgerRequest request, StreamObserver<CreateLedgerResponse> observer) {
            respond(observer, () -> {
                if (request.getName().isEmpty()) {
                    throw Status.INVALID_ARGUMENT.withDescription("empty ledger name").asRuntimeException();
                }
                if (ledgers.putIfAbsent(request.getName(), new ArrayList<>()) != null) {
                    throw Status.ALREADY_EXISTS.withDescription("ledger " + request.getName()).asRuntimeException();
                }
                return CreateLedgerResponse.newBuilder().setOk(true).build();
            });
        }

        @Override
        public void getLedgers(Empty request, StreamObserver<GetLedgersResponse> observer) {
            respond(observer, () -> GetLedgersResponse.newBuilder().addAllLedgers(ledgers.keySet()).build());
        }

        @Override
        public void sendTransaction(SendTransactionRequest request, StreamObserver<SendTransactionResponse> observer) {
            respond(observer, () -> {
                List<Block> blocks = ledger(request.getLedger());
                long now = System.currentTimeMillis() / 1000;
                Block latest = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
                if (latest == null || latest.getTimestamp() != now) {
                    ByteString previous = latest == null ? ByteString.EMPTY : latest.getHash();
                    latest = Block.newBuilder().setTimestamp(now)
                            .setHash(sha1(previous, ByteString.copyFromUtf8(request.getLedger()),
                                    ByteString.copyFrom(ByteBuffer.allocate(8).putLong(now).array())))
                            .build();
                    blocks.add(latest);
                }
                SendTransactionRequest.Transaction sent = request.getTransaction();
                int index = latest.getTransactionsCount();
                Transaction transaction = Transaction.newBuilder()
                        .setBlockHash(latest.getHash())
                        .setIndex(index)
                        .setHash(sha1(latest.getHash(),
                                ByteString.copyFrom(ByteBuffer.allocate(8).putInt(index).putInt(sent.getTypeValue()).array()),
                                sent.getFrom(), sent.getTo(), sent.getData()))
                        .setType(sent.getType())
                        .setFrom(sent.getFrom())
                        .setTo(sent.getTo())
                        .setData(sent.getData())
                        .build();
                blocks.set(blocks.size() - 1, latest.toBuilder().addTransactions(transaction).build());
                return SendTransactionResponse.newBuilder().setHash(transaction.getHash()).build();
            });
        }
    }

    private class QueryService extends QueryGrpc.QueryImplBase {

        @Override
        public void getBlockByHash(GetBlockByHashRequest request, StreamObserver<GetBlockByHashResponse> observer) {
            respond(observer, () -> {
                Block block = block(request.getLedger(), request.getHash());
                return GetBlockByHashResponse.newBuilder()
                        .setBlock(request.getFullTransactions() ? block : withHashes(block))
                        .build();
            });
        }

        @Override
        public void getBlocks(BlocksRequest request, StreamObserver<GetBlocksResponse> observer) {
            respond(observer, () -> GetBlocksResponse.newBuilder()
                    .addAllBlocks(blocks(request.getLedger(), request.getStartTimestamp(), request.getEndTimestamp())
                            .map(NodeServer::withHashes).collect(Collectors.toList()))
                    .setStartTimestamp(request.getStartTimestamp())
                    .setEndTimestamp(request.getEndTimestamp())
                    .build());
        }

        @Override
        public void countBlocks(BlocksRequest request, StreamObserver<CountBlocksResponse> observer) {
            respond(observer, () -> CountBlocksResponse.newBuilder()
                    .setCount(blocks(request.getLedger(), request.getStartTimestamp(), request.getEndTimestamp())
                            .count())
                    .build());
        }

        @Override
        public void getTransactionByHash(GetTransactionByHashRequest request,
                                         StreamObserver<GetTransactionByHashResponse> observer) {
            respond(observer, () -> GetTransactionByHashResponse.newBuilder()
                    .setTransaction(blocks(request.getLedger(), 0, 0)
                            .flatMap(b -> b.getTransactionsList().stream())
                            .filter(t -> t.getHash().equals(request.getHash()))
                            .findFirst()
                            .orElseThrow(() -> Status.NOT_FOUND.withDescription("no such transaction")
                                    .asRuntimeException()))
                    .build());
        }

        @Override
        public void getTransactionByBlockHashAndIndex(GetTransactionByBlockHashAndIndexRequest request,
                                                      StreamObserver<GetTransactionByBlockHashAndIndexResponse> observer) {
            respond(observer, () -> {
                Block block = block(request.getLedger(), request.getBlockHash());
                int index = request.getIndex();
                if (index < 0 || index >= block.getTransactionsCount()) {
                    throw Status.NOT_FOUND.withDescription("no transaction " + index + " in the block")
                            .asRuntimeException();
                }
                return GetTransactionByBlockHashAndIndexResponse.newBuilder()
                        .setTransaction(block.getTransactions(index))
                        .build();
            });
        }

        @Override
        public void getTransactions(TransactionsRequest request, StreamObserver<GetTransactionsResponse> observer) {
            respond(observer, () -> GetTransactionsResponse.newBuilder()
                    .addAllTransactions(blocks(request.getLedger(), request.getStartTimestamp(), request.getEndTimestamp())
                            .flatMap(b -> b.getTransactionsList().stream()).collect(Collectors.toList()))
                    .setStartTimestamp(request.getStartTimestamp())
                    .setEndTimestamp(request.getEndTimestamp())
                    .build());
        }

        @Override
        public void countTransactions(TransactionsRequest request, StreamObserver<CountTransactionsResponse> observer) {
            respond(observer, () -> CountTransactionsResponse.newBuilder()
                    .setCount(blocks(request.getLedger(), request.getStartTimestamp(), request.getEndTimestamp())
                            .mapToLong(Block::getTransactionsCount).sum())
                    .build());
        }
    }
}
