# The Home tab: getHomeTodo (the to-do counts, computed from st.orders and st.lessons)
# and getBannerList (the banners of the data file's "banners", all show types: 0 and 1 the home
# carousel, 2 the picture of the next splash screen; expired ones left out).
#
# Counts of the teacher's orders that are not deleted (records: areas/orders.py, areas/lessons.py):
#   toConfirmOrderCnt, toPayOrderCnt, paidOrderCnt, toReviewOrderCnt: by the list the order belongs
#       to (server.order_type: 2 to confirm, 3 to pay, 4 paid, 1 to review)
#   toSignCnt       lessons of the orders taking lessons (4, 5, 9) that wait for sign-in
#                   (server.waiting_sign: status 0 and ended), as getToSignLessonTableList counts
#   toArrangeCnt    lessons of those orders to arrange: not arranged yet (lessonCount minus the
#                   order's lessons) and not held (status 1, to be arranged again)
#   todayLessonCnt  lessons starting today, not cancelled
from datetime import datetime

import server
from server import METHODS, banner_json, fmt

ACTIVE = (4, 5, 9)  # orders whose lessons are arranged and taken
NOT_HELD = 1        # lesson status: not held, to be arranged again


def m_get_home_todo(st, req):
    tid = req.teacher['id']
    orders = [o for o in st.orders.values() if o.get('teacher') == tid and not o.get('deleted')]
    kinds = [server.order_type(o) for o in orders]
    now = datetime.now()
    today = now.strftime('%Y-%m-%d')
    to_sign = to_arrange = today_count = 0
    for o in orders:
        lessons = server.order_lessons(st, o['id'])  # not cancelled
        today_count += sum(1 for x in lessons if (x.get('startTime') or '').startswith(today))
        if o.get('status') in ACTIVE:
            to_sign += sum(1 for x in lessons if server.waiting_sign(x, now))
            to_arrange += max((o.get('lessonCount') or 0) - len(lessons), 0)
            to_arrange += sum(1 for x in lessons if x.get('status') == NOT_HELD)
    return '', {
        'toConfirmOrderCnt': kinds.count(2),
        'toPayOrderCnt': kinds.count(3),
        'paidOrderCnt': kinds.count(4),
        'toReviewOrderCnt': kinds.count(1),
        'toSignCnt': to_sign,
        'toArrangeCnt': to_arrange,
        'todayLessonCnt': today_count,
    }


def m_get_banner_list(st, req):
    now = fmt(datetime.now())
    return '', {'bannerList': [banner_json(req, b) for b in st.banners
                               if not b.get('expiredTime') or b['expiredTime'] > now]}


METHODS['getHomeTodo'] = (True, m_get_home_todo)
METHODS['getBannerList'] = (False, m_get_banner_list)
