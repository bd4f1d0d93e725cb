/*
 * Builds the protobuf file descriptor for the query schema once, when the class loads, and exposes
 * it to other code in this package through package-private static fields. The static block first
 * turns the embedded serialized schema into a FileDescriptor, resolving it against CommonProto's
 * descriptor. It then takes each message descriptor by its position and pairs it with a reflection
 * accessor table keyed by field names. Every field is written only inside that block, in a fixed
 * order: the file descriptor first, then the fourteen descriptor and table pairs. Callers see
 * nothing until class initialization has finished.
 */
package norlevik.api.grpc.query;

import norlevik.api.grpc.common.CommonProto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds only static state and static methods; the private constructor keeps it from being
 * instantiated.
 */
public final class QueryProto {

  /**
   * The schema adds no extensions, so this leaves the registry untouched, and calling it any
   * number of times has no effect.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * The cast is needed so the call resolves to the lite overload. Without it, Java would pick this
   * more specific overload again and recurse until the stack overflows.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  /**
   * Each descriptor and table pair below is assigned exactly once in the static block. The
   * descriptor is the message type at a fixed index, and the table is built from that descriptor.
   */
  static final Descriptors.Descriptor
    internal_static_norlevik_api_BlockFilter_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_BlockFilter_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_TransactionFilter_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_TransactionFilter_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetBlockByHashRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetBlockByHashRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetBlockByHashResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetBlockByHashResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_BlocksRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_BlocksRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetBlocksResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetBlocksResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_CountBlocksResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_CountBlocksResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetTransactionByHashRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetTransactionByHashRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetTransactionByHashResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetTransactionByHashResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_TransactionsRequest_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_TransactionsRequest_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_GetTransactionsResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_GetTransactionsResponse_fieldAccessorTable;
  static final Descriptors.Descriptor
    internal_static_norlevik_api_CountTransactionsResponse_descriptor;
  static final GeneratedMessageV3.FieldAccessorTable
    internal_static_norlevik_api_CountTransactionsResponse_fieldAccessorTable;

  /**
   * Returns the descriptor assigned in the static block; it is non-null once the class is
   * initialized, because the assignment comes before any other use.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }

  /**
   * Not final, but the static block assigns it once and nothing else in this class writes to it.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // The single array element holds the serialized schema as protobuf wire bytes, one char per
    // byte with octal escapes; the adjacent literals join into that one string.
    String[] descriptorData = {
      "\n\030norlevik/api/query.proto\022\014norlevik.api" +
      "\032\031norlevik/api/common.proto\".\n\013BlockFilt" +
      "er\022\014\n\004hash\030\001 \001(\014\022\021\n\ttimestamp\030\002 \001(\003\"N\n\021T" +
      "ransactionFilter\022\014\n\004hash\030\001 \001(\014\022\014\n\004from\030\002" +
      " \001(\014\022\n\n\002to\030\003 \001(\014\022\021\n\ttimestamp\030\004 \001(\014\"P\n\025G" +
      "etBlockByHashRequest\022\016\n\006ledger\030\001 \001(\t\022\014\n\004" +
      "hash\030\002 \001(\014\022\031\n\021full_transactions\030\003 \001(\010\"<" +
      "\n\026GetBlockByHashResponse\022\"\n\005block\030\001 \001(\0132" +
      "\023.norlevik.api.Block\"{\n\rBlocksRequest\022\016" +
      "\n\006ledger\030\001 \001(\t\022\027\n\017start_timestamp\030\002 \001(\003\022" +
      "\025\n\rend_timestamp\030\003 \001(\003\022*\n\007filters\030\004 \003(\0132" +
      "\031.norlevik.api.BlockFilter\"h\n\021GetBlocksR" +
      "esponse\022#\n\006blocks\030\001 \003(\0132\023.norlevik.api.B" +
      "lock\022\027\n\017start_timestamp\030\002 \001(\003\022\025\n\rend_tim" +
      "estamp\030\003 \001(\003\"$\n\023CountBlocksResponse\022\r\n\005c" +
      "ount\030\001 \001(\004\";\n\033GetTransactionByHashReques" +
      "t\022\016\n\006ledger\030\001 \001(\t\022\014\n\004hash\030\002 \001(\014\"N\n\034GetTra" +
      "nsactionByHashResponse\022.\n\013transaction\030\001 " +
      "\001(\0132\031.norlevik.api.Transaction\"]\n(GetTran" +
      "sactionByBlockHashAndIndexRequest\022\016\n\006led" +
      "ger\030\001 \001(\t\022\022\n\nblock_hash\030\002 \001(\014\022\r\n\005index\030\003" +
      " \001(\r\"[\n)GetTransactionByBlockHashAndInde" +
      "xResponse\022.\n\013transaction\030\001 \001(\0132\031.norlevi" +
      "k.api.Transaction\"\207\001\n\023TransactionsReques" +
      "t\022\016\n\006ledger\030\001 \001(\t\022\027\n\017start_timestamp\030\002 \001" +
      "(\003\022\025\n\rend_timestamp\030\003 \001(\003\0220\n\007filters\030\004 \003" +
      "(\0132\037.norlevik.api.TransactionFilter\"z\n\027G" +
      "etTransactionsResponse\022/\n\014transactions\030\001" +
      " \003(\0132\031.norlevik.api.Transaction\022\027\n\017start" +
      "_timestamp\030\002 \001(\003\022\025\n\rend_timestamp\030\003 \001(\003\"" +
      "*\n\031CountTransactionsResponse\022\r\n\005count\030\001" +
      " \001(\0042\302\005\n\005Query\022[\n\016GetBlockByHash\022#.norle" +
      "vik.api.GetBlockByHashRequest\032$.norlevik" +
      ".api.GetBlockByHashResponse\022I\n\tGetBlocks" +
      "\022\033.norlevik.api.BlocksRequest\032\037.norlevik" +
      ".api.GetBlocksResponse\022M\n\013CountBlocks\022\033." +
      "norlevik.api.BlocksRequest\032!.norlevik.ap" +
      "i.CountBlocksResponse\022m\n\024GetTransactionB" +
      "yHash\022).norlevik.api.GetTransactionByHas" +
      "hRequest\032*.norlevik.api.GetTransactionBy" +
      "HashResponse\022\224\001\n!GetTransactionByBlockHa" +
      "shAndIndex\0226.norlevik.api.GetTransaction" +
      "ByBlockHashAndIndexRequest\0327.norlevik.ap" +
      "i.GetTransactionByBlockHashAndIndexRespon" +
      "se\022[\n\017GetTransactions\022!.norlevik.api.Tra" +
      "nsactionsRequest\032%.norlevik.api.GetTrans" +
      "actionsResponse\022_\n\021CountTransactions\022!.n" +
      "orlevik.api.TransactionsRequest\032\'.norlev" +
      "ik.api.CountTransactionsResponseBO\n\027norl" +
      "evik.api.grpc.queryB\nQueryProtoP\001Z&bdwar" +
      "e.org/norlevik/pkg/api/grpc/protob\006proto" +
      "3"
    };
    // The dependency array must include CommonProto's descriptor, because the schema refers to
    // message types declared there; the build resolves those references against it.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          CommonProto.getDescriptor(),
        });
    // The indices 0 through 13 follow the order in which the messages are declared in the schema.
    // If that order changed and these indices stayed the same, each field would hold the wrong
    // message's descriptor.
    internal_static_norlevik_api_BlockFilter_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are paired by position with the descriptor's fields, so the array needs one entry
    // per field, in field order. Reflective access derives accessor method names from them, for
    // example Hash to getHash.
    internal_static_norlevik_api_BlockFilter_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_BlockFilter_descriptor,
        new String[] { "Hash", "Timestamp", });
    internal_static_norlevik_api_TransactionFilter_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_norlevik_api_TransactionFilter_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_TransactionFilter_descriptor,
        new String[] { "Hash", "From", "To", "Timestamp", });
    internal_static_norlevik_api_GetBlockByHashRequest_descriptor =
      getDescriptor().getMessageTypes().get(2);
    // Its three names pair with its three fields; the third, FullTransactions, is how the
    // snake-case field full_transactions appears in accessor names.
    internal_static_norlevik_api_GetBlockByHashRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetBlockByHashRequest_descriptor,
        new String[] { "Ledger", "Hash", "FullTransactions", });
    internal_static_norlevik_api_GetBlockByHashResponse_descriptor =
      getDescriptor().getMessageTypes().get(3);
    internal_static_norlevik_api_GetBlockByHashResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetBlockByHashResponse_descriptor,
        new String[] { "Block", });
    // Index 4 is the block range request; the counting call reuses this same request type.
    internal_static_norlevik_api_BlocksRequest_descriptor =
      getDescriptor().getMessageTypes().get(4);
    // Filters is the one repeated field here, so reflective access for it goes through list
    // accessors rather than single-value ones.
    internal_static_norlevik_api_BlocksRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_BlocksRequest_descriptor,
        new String[] { "Ledger", "StartTimestamp", "EndTimestamp", "Filters", });
    internal_static_norlevik_api_GetBlocksResponse_descriptor =
      getDescriptor().getMessageTypes().get(5);
    internal_static_norlevik_api_GetBlocksResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetBlocksResponse_descriptor,
        new String[] { "Blocks", "StartTimestamp", "EndTimestamp", });
    internal_static_norlevik_api_CountBlocksResponse_descriptor =
      getDescriptor().getMessageTypes().get(6);
    internal_static_norlevik_api_CountBlocksResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_CountBlocksResponse_descriptor,
        new String[] { "Count", });
    // Index 7 begins the transaction lookups: by hash here, then by block hash and position at
    // indices 9 and 10.
    internal_static_norlevik_api_GetTransactionByHashRequest_descriptor =
      getDescriptor().getMessageTypes().get(7);
    internal_static_norlevik_api_GetTransactionByHashRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetTransactionByHashRequest_descriptor,
        new String[] { "Ledger", "Hash", });
    internal_static_norlevik_api_GetTransactionByHashResponse_descriptor =
      getDescriptor().getMessageTypes().get(8);
    internal_static_norlevik_api_GetTransactionByHashResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetTransactionByHashResponse_descriptor,
        new String[] { "Transaction", });
    // The request that locates a transaction by block hash plus position within the block.
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexRequest_descriptor =
      getDescriptor().getMessageTypes().get(9);
    // BlockHash and Index pair with the second and third fields; Ledger comes first, as in the
    // other request types.
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetTransactionByBlockHashAndIndexRequest_descriptor,
        new String[] { "Ledger", "BlockHash", "Index", });
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexResponse_descriptor =
      getDescriptor().getMessageTypes().get(10);
    internal_static_norlevik_api_GetTransactionByBlockHashAndIndexResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetTransactionByBlockHashAndIndexResponse_descriptor,
        new String[] { "Transaction", });
    // Index 11 mirrors the block range request at index 4, with transaction filters in place of
    // block filters.
    internal_static_norlevik_api_TransactionsRequest_descriptor =
      getDescriptor().getMessageTypes().get(11);
    // Same four-name layout as the block range table, so reflective code can treat the two request
    // types alike.
    internal_static_norlevik_api_TransactionsRequest_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_TransactionsRequest_descriptor,
        new String[] { "Ledger", "StartTimestamp", "EndTimestamp", "Filters", });
    // The response carries the transactions plus the start and end timestamps, matching the block
    // list response at index 5.
    internal_static_norlevik_api_GetTransactionsResponse_descriptor =
      getDescriptor().getMessageTypes().get(12);
    internal_static_norlevik_api_GetTransactionsResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_GetTransactionsResponse_descriptor,
        new String[] { "Transactions", "StartTimestamp", "EndTimestamp", });
    // Index 13 is the last lookup, so the schema declares fourteen message types; adding one means
    // adding a field pair and one more index here.
    internal_static_norlevik_api_CountTransactionsResponse_descriptor =
      getDescriptor().getMessageTypes().get(13);
    internal_static_norlevik_api_CountTransactionsResponse_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_norlevik_api_CountTransactionsResponse_descriptor,
        new String[] { "Count", });
    // The return value is discarded; the call only touches CommonProto, which the build step above
    // has already initialized, so it returns the same descriptor.
    CommonProto.getDescriptor();
  }


  /**
   * Private, so this class can hold shared descriptors but never instances.
   */
  private QueryProto() {}
}
